// Client stands in for the NKN client: it connects by websocket to the node that getwsaddr names,
// registers its address there, and sends and receives end-to-end encrypted messages through it.
// Its chain methods go through a wallet of its account with the client's RPC settings.
package nkn

import (
	"encoding/hex"
	"errors"
	"sync"
	"time"

	"github.com/gorilla/websocket"

	"nkn-java/stubs/internal/relay"
	"nkn-java/stubs/transaction"
)

type Client struct {
	OnConnect *OnConnect
	OnMessage *OnMessage

	account  *Account
	address  string
	config   *ClientConfig
	wallet   *Wallet
	curveKey *[32]byte
	// onSession, when set (by MultiClient), takes the received SessionType payloads instead of
	// OnMessage; they get no automatic ack.
	onSession func(src string, data []byte)

	mu      sync.Mutex
	wmu     sync.Mutex // serializes websocket writes
	conn    *websocket.Conn
	node    *Node
	closed  bool
	replies map[string]*OnMessage // the reply emitters of sent messages, by message ID
}

// NewClient creates a client and connects it in the background; OnConnect tells when it is up.
func NewClient(account *Account, identifier string, config *ClientConfig) (*Client, error) {
	c, err := newClient(account, identifier, config)
	if err == nil {
		go c.run()
	}
	return c, err
}

// newClient creates a client that is not connecting yet: c.run does that.
func newClient(account *Account, identifier string, config *ClientConfig) (*Client, error) {
	if account == nil {
		return nil, errors.New("nil account")
	}
	config, err := MergeClientConfig(config)
	if err != nil {
		return nil, err
	}
	// The wallet serves only the chain methods and is never saved, so it has no encrypted form.
	wallet := &Wallet{account: account, config: &WalletConfig{SeedRPCServerAddr: config.SeedRPCServerAddr,
		RPCTimeout: config.RPCTimeout, RPCConcurrency: config.RPCConcurrency}}
	address := hex.EncodeToString(account.PubKey())
	if identifier != "" {
		address = identifier + "." + address
	}
	c := &Client{OnConnect: NewOnConnect(1, nil), OnMessage: NewOnMessage(int(config.MsgChanLen), nil),
		account: account, address: address, config: config, wallet: wallet,
		curveKey: curvePrivKey(account.Seed()), replies: map[string]*OnMessage{}}
	return c, nil
}

// run keeps the client connected until it is closed, or until an attempt and ConnectRetries retries
// in a row (negative: no limit) have failed, which closes it.
func (c *Client) run() {
	minDelay := time.Duration(c.config.MinReconnectInterval) * time.Millisecond
	delay, fails := minDelay, 0
	for !c.IsClosed() {
		conn, err := c.connect()
		if err != nil {
			if fails++; c.config.ConnectRetries >= 0 && fails > int(c.config.ConnectRetries) {
				c.Close()
				go c.OnConnect.receive(nil) // no node: Next does not wait for good
				return
			}
			time.Sleep(delay)
			delay = min(2*delay, time.Duration(c.config.MaxReconnectInterval)*time.Millisecond)
			continue
		}
		delay, fails = minDelay, 0
		for {
			f := new(relay.Frame)
			if conn.ReadJSON(f) != nil {
				break
			}
			c.handle(f)
		}
		conn.Close()
		c.mu.Lock()
		if c.conn == conn {
			c.conn = nil
		}
		c.mu.Unlock()
		time.Sleep(minDelay)
	}
}

// connect dials the client's node and registers the client's address there.
func (c *Client) connect() (*websocket.Conn, error) {
	node, err := GetWsAddr(c.address, c.config)
	if err != nil {
		return nil, err
	}
	timeout := time.Duration(c.config.WsHandshakeTimeout) * time.Millisecond
	dialer := websocket.Dialer{HandshakeTimeout: timeout}
	conn, _, err := dialer.Dial("ws://"+node.Addr, nil)
	if err != nil {
		return nil, err
	}
	conn.SetReadDeadline(time.Now().Add(timeout))
	reg := relay.Frame{Register: c.address}
	if err = conn.WriteJSON(&reg); err == nil {
		err = conn.ReadJSON(&reg)
	}
	c.mu.Lock()
	defer c.mu.Unlock()
	if err == nil && c.closed {
		err = ErrClosed
	}
	if err != nil {
		conn.Close()
		return nil, err
	}
	conn.SetReadDeadline(time.Time{})
	c.conn, c.node = conn, node
	go c.OnConnect.receive(node)
	return conn, nil
}

// handle takes a message from the node: a reply goes to the emitter of the message it answers,
// anything else to OnMessage (or onSession), acked after a second unless replied to or NoReply.
// A payload that does not decrypt (ErrDecryptFailed) is dropped.
func (c *Client) handle(f *relay.Frame) {
	p, encrypted, err := c.open(f.Src, f.Payload)
	if err != nil {
		return
	}
	m := &Message{Src: f.Src, from: f.Src, Data: p.Data, Type: p.Type, Encrypted: encrypted, MessageID: p.MessageID,
		NoReply: p.NoReply, client: c}
	if len(p.ReplyToID) > 0 {
		c.mu.Lock()
		reply := c.replies[string(p.ReplyToID)]
		delete(c.replies, string(p.ReplyToID))
		c.mu.Unlock()
		if reply != nil {
			reply.receive(m)
		}
		return
	}
	if p.Type == SessionType && c.onSession != nil {
		c.onSession(f.Src, p.Data)
		return
	}
	c.OnMessage.receive(m)
	if !p.NoReply {
		time.AfterFunc(time.Second, m.ack)
	}
}

// send is the common path of SendText, SendBinary, the publish calls and MultiClient: it merges
// config with the client's MessageConfig, sends one payload to every destination and returns the
// emitter of the first reply to it (nil with NoReply; one already waiting for that ID is kept).
func (c *Client) send(dests []string, payloadType int32, data []byte, config *MessageConfig) (*OnMessage, error) {
	config, err := MergeMessageConfig(config, c.config.MessageConfig)
	if err != nil {
		return nil, err
	}
	if len(dests) == 0 {
		return nil, ErrNoDestination
	}
	p := &payload{Type: payloadType, MessageID: config.MessageID, Data: data, NoReply: config.NoReply}
	if len(p.MessageID) == 0 {
		p.MessageID, _ = RandomBytes(MessageIDSize)
	}
	var reply *OnMessage
	if !config.NoReply {
		c.mu.Lock()
		if reply = c.replies[string(p.MessageID)]; reply == nil {
			reply = NewOnMessage(1, nil)
			c.replies[string(p.MessageID)] = reply
		}
		c.mu.Unlock()
		time.AfterFunc(time.Duration(c.config.MsgCacheExpiration)*time.Millisecond, func() {
			c.mu.Lock()
			if c.replies[string(p.MessageID)] == reply { // no reply came in time
				delete(c.replies, string(p.MessageID))
			}
			c.mu.Unlock()
		})
	}
	for _, dest := range dests {
		if err = c.sendPayload(dest, p, !config.Unencrypted, config.MaxHoldingSeconds); err != nil {
			c.mu.Lock()
			delete(c.replies, string(p.MessageID))
			c.mu.Unlock()
			return nil, err
		}
	}
	return reply, nil
}

func (c *Client) sendPayload(dest string, p *payload, encrypt bool, maxHoldingSeconds int32) error {
	b, err := c.seal(dest, p, encrypt)
	if err != nil {
		return err
	}
	c.mu.Lock()
	conn, closed := c.conn, c.closed
	c.mu.Unlock()
	if closed {
		return ErrClosed
	}
	if conn == nil {
		return ErrNilWebsocketConn
	}
	c.wmu.Lock()
	defer c.wmu.Unlock()
	conn.SetWriteDeadline(time.Now().Add(time.Duration(c.config.WsWriteTimeout) * time.Millisecond))
	if err = conn.WriteJSON(&relay.Frame{Dest: dest, Payload: b, MaxHoldingSeconds: maxHoldingSeconds}); err != nil {
		conn.Close() // a failed write leaves the connection unusable: run connects anew
	}
	return err
}

func (c *Client) publish(topic string, payloadType int32, data []byte, config *MessageConfig) error {
	config, err := MergeMessageConfig(config, c.config.MessageConfig)
	if err != nil {
		return err
	}
	subs, err := c.GetSubscribers(topic, int(config.Offset), int(config.Limit), false, config.TxPool)
	if err != nil {
		return err
	}
	seen, dests := map[string]bool{}, []string(nil)
	for _, m := range []*StringMap{subs.Subscribers, subs.SubscribersInTxPool} {
		for dest := range m.m {
			if !seen[dest] {
				seen[dest] = true
				dests = append(dests, dest)
			}
		}
	}
	noReply := *config
	noReply.NoReply = true
	_, err = c.send(dests, payloadType, data, &noReply)
	return err
}

func (c *Client) Account() *Account { return c.account }

func (c *Client) Address() string { return c.address }

func (c *Client) PubKey() []byte { return c.account.PubKey() }

func (c *Client) Seed() []byte { return c.account.Seed() }

func (c *Client) GetNode() *Node {
	c.mu.Lock()
	defer c.mu.Unlock()
	return c.node
}

func (c *Client) Close() error {
	c.mu.Lock()
	defer c.mu.Unlock()
	if !c.closed && c.conn != nil {
		c.conn.Close()
	}
	c.closed = true
	return nil
}

func (c *Client) IsClosed() bool {
	c.mu.Lock()
	defer c.mu.Unlock()
	return c.closed
}

// Reconnect drops the connection; the client then connects again.
func (c *Client) Reconnect() {
	c.mu.Lock()
	defer c.mu.Unlock()
	if c.conn != nil {
		c.conn.Close()
	}
}

func (c *Client) SendBinary(dests *StringArray, data []byte, config *MessageConfig) (*OnMessage, error) {
	if dests == nil {
		return nil, ErrNoDestination
	}
	return c.send(dests.elems, BinaryType, data, config)
}

func (c *Client) SendText(dests *StringArray, s string, config *MessageConfig) (*OnMessage, error) {
	if dests == nil {
		return nil, ErrNoDestination
	}
	return c.send(dests.elems, TextType, []byte(s), config)
}

func (c *Client) PublishBinary(topic string, data []byte, config *MessageConfig) error {
	return c.publish(topic, BinaryType, data, config)
}

func (c *Client) PublishText(topic string, s string, config *MessageConfig) error {
	return c.publish(topic, TextType, []byte(s), config)
}

func (c *Client) Balance() (*Amount, error) { return c.wallet.Balance() }

func (c *Client) BalanceByAddress(address string) (*Amount, error) {
	return c.wallet.BalanceByAddress(address)
}

func (c *Client) GetHeight() (int32, error) { return c.wallet.GetHeight() }

func (c *Client) GetNonce(txPool bool) (int, error) { return c.wallet.GetNonce(txPool) }

func (c *Client) GetNonceByAddress(address string, txPool bool) (int, error) {
	return c.wallet.GetNonceByAddress(address, txPool)
}

func (c *Client) GetRegistrant(name string) (*Registrant, error) { return c.wallet.GetRegistrant(name) }

func (c *Client) GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool) (*Subscribers, error) {
	return c.wallet.GetSubscribers(topic, offset, limit, meta, txPool)
}

func (c *Client) GetSubscribersCount(topic string) (int, error) {
	return c.wallet.GetSubscribersCount(topic)
}

func (c *Client) GetSubscription(topic string, subscriber string) (*Subscription, error) {
	return c.wallet.GetSubscription(topic, subscriber)
}

func (c *Client) RegisterName(name string, config *TransactionConfig) (string, error) {
	return c.wallet.RegisterName(name, config)
}

func (c *Client) DeleteName(name string, config *TransactionConfig) (string, error) {
	return c.wallet.DeleteName(name, config)
}

func (c *Client) TransferName(name string, recipient []byte, config *TransactionConfig) (string, error) {
	return c.wallet.TransferName(name, recipient, config)
}

func (c *Client) Subscribe(identifier string, topic string, duration int, meta string, config *TransactionConfig) (string, error) {
	return c.wallet.Subscribe(identifier, topic, duration, meta, config)
}

func (c *Client) Unsubscribe(identifier string, topic string, config *TransactionConfig) (string, error) {
	return c.wallet.Unsubscribe(identifier, topic, config)
}

func (c *Client) Transfer(address string, amount string, config *TransactionConfig) (string, error) {
	return c.wallet.Transfer(address, amount, config)
}

func (c *Client) SignTransaction(txn *transaction.Transaction) error {
	return c.wallet.SignTransaction(txn)
}

func (c *Client) SendRawTransaction(tx *transaction.Transaction) (string, error) {
	return c.wallet.SendRawTransaction(tx)
}

func (c *Client) NewNanoPay(recipient string, fee string, duration int) (*NanoPay, error) {
	return c.wallet.NewNanoPay(recipient, fee, duration)
}

func (c *Client) NewNanoPayClaimer(recipient string, claimIntervalMs int32, minFlushAmount string, onError *OnError) (*NanoPayClaimer, error) {
	return c.wallet.NewNanoPayClaimer(recipient, claimIntervalMs, minFlushAmount, onError)
}
