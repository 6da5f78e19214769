// The websocket side of the stand-in node: it relays client messages, holding those for a client
// that is not connected for up to the sender's MaxHoldingSeconds.
package main

import (
	"net/http"
	"sync"
	"time"

	"github.com/gorilla/websocket"

	"nkn-java/stubs/internal/relay"
)

// peer is a connected client.
type peer struct {
	conn *websocket.Conn
	mu   sync.Mutex
}

func (p *peer) write(f *relay.Frame) error {
	p.mu.Lock()
	defer p.mu.Unlock()
	p.conn.SetWriteDeadline(time.Now().Add(5 * time.Second))
	err := p.conn.WriteJSON(f)
	if err != nil {
		p.conn.Close() // a peer that does not read must not stall its senders
	}
	return err
}

// held is a message waiting for its destination to connect.
type held struct {
	frame  *relay.Frame
	expiry time.Time
}

var (
	relayMu  sync.Mutex
	peers    = map[string]*peer{}
	holdings = map[string][]held{}
	upgrader websocket.Upgrader
)

func serveWS(w http.ResponseWriter, r *http.Request) {
	conn, err := upgrader.Upgrade(w, r, nil)
	if err != nil {
		return
	}
	defer conn.Close()
	var reg relay.Frame
	if conn.ReadJSON(&reg) != nil || reg.Register == "" {
		return
	}
	addr, p := reg.Register, &peer{conn: conn}
	// The register reply and the held messages go out before anything relayed to the new peer.
	p.mu.Lock()
	relayMu.Lock()
	old, pending := peers[addr], holdings[addr]
	peers[addr] = p
	delete(holdings, addr)
	relayMu.Unlock()
	if old != nil {
		old.conn.Close()
	}
	err = conn.WriteJSON(&reg)
	for _, h := range pending {
		if err == nil && time.Now().Before(h.expiry) {
			err = conn.WriteJSON(h.frame)
		}
	}
	p.mu.Unlock()
	for err == nil { // a peer that failed the writes above is dropped below
		f := new(relay.Frame)
		if conn.ReadJSON(f) != nil {
			break
		}
		f.Src = addr
		deliver(f)
	}
	relayMu.Lock()
	if peers[addr] == p {
		delete(peers, addr)
	}
	relayMu.Unlock()
}

// deliver sends f to its destination, or holds it when the destination is not connected.
func deliver(f *relay.Frame) {
	relayMu.Lock()
	p := peers[f.Dest]
	if p == nil && f.MaxHoldingSeconds > 0 {
		holdings[f.Dest] = append(holdings[f.Dest], held{f, time.Now().Add(time.Duration(f.MaxHoldingSeconds) * time.Second)})
	}
	relayMu.Unlock()
	if p != nil {
		p.write(f)
	}
}
