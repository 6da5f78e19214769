// Connection stands in for one path of an ncp session, between a local and a remote client: its
// send window, retransmission timeout, sending loop and batched ACKs.
package ncp

import (
	"errors"
	"slices"
	"sync"
	"time"
)

type Connection struct {
	ext           sync.RWMutex // for external users
	s             *Session
	local, remote string
	// the rest is guarded by s.mu
	window, inflight  int
	rto, srtt, rttvar time.Duration
	ackQ              []uint32
	started           bool
}

// NewConnection adds a connection from the local to the remote client to s.
func NewConnection(s *Session, localAddr string, remoteAddr string) (*Connection, error) {
	if s == nil {
		return nil, errors.New("nil session")
	}
	s.mu.Lock()
	defer s.mu.Unlock()
	return s.addConn(localAddr, remoteAddr), nil
}

// addConn adds a connection to s; s.mu is held.
func (s *Session) addConn(local, remote string) *Connection {
	c := &Connection{s: s, local: local, remote: remote, window: int(s.cfg.InitialConnectionWindowSize), rto: ms(s.cfg.InitialRetransmissionTimeout)}
	s.conns[[2]string{local, remote}] = c
	return c
}

func (c *Connection) Lock()    { c.ext.Lock() }
func (c *Connection) Unlock()  { c.ext.Unlock() }
func (c *Connection) RLock()   { c.ext.RLock() }
func (c *Connection) RUnlock() { c.ext.RUnlock() }

// SendAckQueueLen returns the number of received sequence IDs not yet acknowledged.
func (c *Connection) SendAckQueueLen() int {
	c.s.mu.Lock()
	defer c.s.mu.Unlock()
	return len(c.ackQ)
}

// Start starts the connection's sending and ACK loops; they end when the session closes.
func (c *Connection) Start() {
	c.s.mu.Lock()
	defer c.s.mu.Unlock()
	c.start()
}

func (c *Connection) start() {
	if !c.started {
		c.started = true
		go c.tx()
		go c.acks()
	}
}

func (c *Connection) send(p *packet) {
	c.s.sendWith(c.local, c.remote, p.marshal(), ms(c.s.cfg.MaxRetransmissionTimeout))
}

// tx sends queued packets, retransmissions first, while the window has room.
func (c *Connection) tx() {
	s := c.s
	for {
		s.mu.Lock()
		for !s.closed && (c.inflight >= c.window || len(s.resendQ)+len(s.newQ) == 0) {
			s.cond.Wait()
		}
		if s.closed {
			s.mu.Unlock()
			return
		}
		q := &s.newQ
		if len(s.resendQ) > 0 {
			q = &s.resendQ
		}
		d := (*q)[0]
		*q = (*q)[1:]
		d.c, d.at = c, time.Now()
		s.inflight[d.seq] = d
		c.inflight++
		s.mu.Unlock()
		c.send(&packet{seq: d.seq, data: d.data})
	}
}

// acks sends the received sequence IDs as ranges every SendAckInterval, with the bytes read.
func (c *Connection) acks() {
	s := c.s
	t := time.NewTicker(ms(s.cfg.SendAckInterval))
	defer t.Stop()
	for {
		select {
		case <-s.done:
			return
		case <-t.C:
		}
		s.mu.Lock()
		q, br := c.ackQ, s.bytesRead
		c.ackQ = nil
		if len(q) > 0 {
			s.sentRead = br
		}
		s.mu.Unlock()
		slices.Sort(q)
		q = slices.Compact(q)
		p := &packet{bytesRead: br}
		for i := 0; i < len(q); {
			j := i + 1
			for j < len(q) && q[j] == q[j-1]+1 {
				j++
			}
			p.ackStart, p.ackCount = append(p.ackStart, q[i]), append(p.ackCount, uint32(j-i))
			if i = j; len(p.ackStart) >= int(s.cfg.MaxAckSeqListSize) || i == len(q) {
				c.send(p)
				p = &packet{bytesRead: br}
			}
		}
	}
}

// acked records an ACK of d on c: the window grows and the timeout follows the round trip.
func (c *Connection) acked(d *dpkt) {
	cfg := c.s.cfg
	c.inflight--
	c.window = min(c.window+1, int(cfg.MaxConnectionWindowSize))
	if d.retx {
		return
	}
	rtt := time.Since(d.at)
	if c.srtt == 0 {
		c.srtt, c.rttvar = rtt, rtt/2
	}
	c.rttvar = (3*c.rttvar + (c.srtt - rtt).Abs()) / 4
	c.srtt = (7*c.srtt + rtt) / 8
	c.rto = min(c.srtt+4*c.rttvar+ms(cfg.SendAckInterval), ms(cfg.MaxRetransmissionTimeout))
}

// timedOut shrinks the window and backs the timeout off.
func (c *Connection) timedOut() {
	cfg := c.s.cfg
	c.window = max(c.window/2, int(cfg.MinConnectionWindowSize))
	c.rto = min(2*c.rto, ms(cfg.MaxRetransmissionTimeout))
}
