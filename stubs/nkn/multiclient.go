// MultiClient stands in for the NKN multi-client: sub-clients __i__.base (and the bare base) of one
// account that all send each message, so that it is received once, by whichever gets it first.
// Its sessions are in multisession.go.
package nkn

import (
	"encoding/hex"
	"regexp"
	"strconv"
	"strings"
	"sync"
	"sync/atomic"
	"time"

	"nkn-java/stubs/ncp"
	"nkn-java/stubs/transaction"
)

type MultiClient struct {
	OnConnect *OnConnect
	OnMessage *OnMessage

	account   *Account
	address   string
	config    *ClientConfig
	clients   map[int]*Client    // by index, -1 for the original client
	byID      map[string]*Client // by identifier prefix ("" for the original client)
	ids       []string           // the prefixes in index order, the original last
	connected atomic.Bool

	mu       sync.Mutex
	seen     map[string]time.Time // IDs of the messages received, for MsgCacheExpiration
	swept    time.Time
	allow    []*regexp.Regexp // nil until Listen
	sessions map[sessionKey]*session
	accepted chan *ncp.Session
	done     chan struct{}
	once     sync.Once
}

var subClientRe = regexp.MustCompile(MultiClientIdentifierRe)

// prefix is the identifier prefix of sub-client i.
func prefix(i int) string {
	if i < 0 {
		return ""
	}
	return "__" + strconv.Itoa(i) + "__"
}

// join puts the identifier prefix id before addr.
func join(id, addr string) string {
	if id == "" || addr == "" {
		return id + addr
	}
	return id + "." + addr
}

// splitAddr splits a sub-client address into its prefix and the base address.
func splitAddr(addr string) (id, base string) {
	if i := strings.IndexByte(addr, '.'); i > 0 && subClientRe.MatchString(addr[:i]) {
		return addr[:i], addr[i+1:]
	}
	return "", addr
}

type connectFunc func(*Node)

func (f connectFunc) OnConnect(node *Node) { f(node) }

type messageFunc func(*Message)

func (f messageFunc) OnMessage(msg *Message) { f(msg) }

func NewMultiClient(account *Account, baseIdentifier string, numSubClients int, originalClient bool, config *ClientConfig) (*MultiClient, error) {
	config, _ = MergeClientConfig(config)
	m := &MultiClient{OnConnect: NewOnConnect(1, nil), OnMessage: NewOnMessage(int(config.MsgChanLen), nil),
		account: account, config: config, clients: map[int]*Client{}, byID: map[string]*Client{},
		seen: map[string]time.Time{}, sessions: map[sessionKey]*session{},
		accepted: make(chan *ncp.Session), done: make(chan struct{})}
	var idx []int
	for i := range max(numSubClients, 0) {
		idx = append(idx, i)
	}
	if originalClient {
		idx = append(idx, -1)
	}
	for _, i := range idx {
		c, err := newClient(account, join(prefix(i), baseIdentifier), config)
		if err != nil {
			continue
		}
		c.OnConnect = NewOnConnect(0, connectFunc(func(node *Node) {
			if !m.connected.Swap(true) {
				m.OnConnect.receive(node)
			}
		}))
		c.OnMessage = NewOnMessage(0, messageFunc(m.receive))
		c.onSession = m.onSession(prefix(i))
		m.clients[i], m.byID[prefix(i)] = c, c
		m.ids = append(m.ids, prefix(i))
	}
	if len(m.clients) == 0 {
		return nil, ErrCreateClientFailed
	}
	m.address = join(baseIdentifier, hex.EncodeToString(account.PubKey()))
	for _, c := range m.clients {
		go c.run()
	}
	return m, nil
}

// receive passes a message on the first time its ID comes; copies from other sub-clients are
// dropped without an ack.
func (m *MultiClient) receive(msg *Message) {
	now, id := time.Now(), string(msg.MessageID)
	m.mu.Lock()
	if now.Sub(m.swept) > time.Duration(m.config.MsgCacheCleanupInterval)*time.Millisecond {
		for k, t := range m.seen {
			if now.Sub(t) > time.Duration(m.config.MsgCacheExpiration)*time.Millisecond {
				delete(m.seen, k)
			}
		}
		m.swept = now
	}
	_, dup := m.seen[id]
	if !dup {
		m.seen[id] = now
	}
	m.mu.Unlock()
	if dup {
		msg.replied.Store(true)
		return
	}
	_, msg.Src = splitAddr(msg.Src)
	m.OnMessage.receive(msg)
}

// send sends through the sub-clients idx, sub-client i to prefix(i).dest, with one message ID;
// the emitter returned gets the first reply that any of them receives.
func (m *MultiClient) send(idx []int, dests *StringArray, payloadType int32, data []byte, config *MessageConfig) (*OnMessage, error) {
	if dests.Len() == 0 {
		return nil, ErrNoDestination
	}
	config, _ = MergeMessageConfig(config, m.config.MessageConfig)
	if len(config.MessageID) == 0 {
		config.MessageID, _ = RandomBytes(MessageIDSize)
	}
	id := string(config.MessageID)
	var reply, first *OnMessage
	if !config.NoReply {
		reply = NewOnMessage(1, nil)
		var got atomic.Bool
		first = NewOnMessage(0, messageFunc(func(msg *Message) {
			if got.Swap(true) {
				return
			}
			for _, c := range m.clients {
				c.mu.Lock()
				delete(c.replies, id)
				c.mu.Unlock()
			}
			_, msg.Src = splitAddr(msg.Src)
			reply.receive(msg)
		}))
	}
	err, sent := error(ErrNilClient), false
	for _, i := range idx {
		c := m.clients[i]
		if c == nil {
			continue
		}
		ds := make([]string, len(dests.elems))
		for j, d := range dests.elems {
			ds[j] = join(prefix(i), d)
		}
		if first != nil {
			c.mu.Lock()
			c.replies[id] = first
			c.mu.Unlock()
		}
		if _, e := c.send(ds, payloadType, data, config); e != nil {
			err = e
		} else {
			sent = true
		}
	}
	if !sent {
		return nil, err
	}
	return reply, nil
}

// all gives the indexes of all sub-clients.
func (m *MultiClient) all() []int {
	var idx []int
	for i := range m.clients {
		idx = append(idx, i)
	}
	return idx
}

func (m *MultiClient) SendBinary(dests *StringArray, data []byte, config *MessageConfig) (*OnMessage, error) {
	return m.send(m.all(), dests, BinaryType, data, config)
}

func (m *MultiClient) SendText(dests *StringArray, data string, config *MessageConfig) (*OnMessage, error) {
	return m.send(m.all(), dests, TextType, []byte(data), config)
}

func (m *MultiClient) SendBinaryWithClient(i int, dests *StringArray, data []byte, config *MessageConfig) (*OnMessage, error) {
	return m.send([]int{i}, dests, BinaryType, data, config)
}

func (m *MultiClient) SendTextWithClient(i int, dests *StringArray, data string, config *MessageConfig) (*OnMessage, error) {
	return m.send([]int{i}, dests, TextType, []byte(data), config)
}

func (m *MultiClient) PublishBinary(topic string, data []byte, config *MessageConfig) error {
	return m.GetDefaultClient().PublishBinary(topic, data, config)
}

func (m *MultiClient) PublishText(topic string, data string, config *MessageConfig) error {
	return m.GetDefaultClient().PublishText(topic, data, config)
}

func (m *MultiClient) GetClient(index int) *Client { return m.clients[index] }

// GetDefaultClient gives the original client, else the one of the lowest index.
func (m *MultiClient) GetDefaultClient() *Client {
	if c := m.clients[-1]; c != nil {
		return c
	}
	return m.byID[m.ids[0]]
}

func (m *MultiClient) Account() *Account { return m.account }

func (m *MultiClient) Address() string { return m.address }

func (m *MultiClient) PubKey() []byte { return m.account.PubKey() }

func (m *MultiClient) Seed() []byte { return m.account.Seed() }

// Close closes the sessions, while their data and close can still go out, then the sub-clients.
func (m *MultiClient) Close() error {
	m.once.Do(func() { close(m.done) })
	var wg sync.WaitGroup
	m.mu.Lock()
	for _, s := range m.sessions {
		wg.Add(1)
		go func() { s.Close(); wg.Done() }()
	}
	m.mu.Unlock()
	wg.Wait()
	for _, c := range m.clients {
		c.Close()
	}
	return nil
}

func (m *MultiClient) IsClosed() bool {
	for _, c := range m.clients {
		if !c.IsClosed() {
			return false
		}
	}
	return true
}

func (m *MultiClient) Reconnect() {
	for _, c := range m.clients {
		c.Reconnect()
	}
}

func (m *MultiClient) Balance() (*Amount, error) { return m.GetDefaultClient().Balance() }

func (m *MultiClient) BalanceByAddress(address string) (*Amount, error) {
	return m.GetDefaultClient().BalanceByAddress(address)
}

func (m *MultiClient) GetHeight() (int32, error) { return m.GetDefaultClient().GetHeight() }

func (m *MultiClient) GetNonce(txPool bool) (int, error) {
	return m.GetDefaultClient().GetNonce(txPool)
}

func (m *MultiClient) GetNonceByAddress(address string, txPool bool) (int, error) {
	return m.GetDefaultClient().GetNonceByAddress(address, txPool)
}

func (m *MultiClient) GetRegistrant(name string) (*Registrant, error) {
	return m.GetDefaultClient().GetRegistrant(name)
}

func (m *MultiClient) GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool) (*Subscribers, error) {
	return m.GetDefaultClient().GetSubscribers(topic, offset, limit, meta, txPool)
}

func (m *MultiClient) GetSubscribersCount(topic string) (int, error) {
	return m.GetDefaultClient().GetSubscribersCount(topic)
}

func (m *MultiClient) GetSubscription(topic string, subscriber string) (*Subscription, error) {
	return m.GetDefaultClient().GetSubscription(topic, subscriber)
}

func (m *MultiClient) RegisterName(name string, config *TransactionConfig) (string, error) {
	return m.GetDefaultClient().RegisterName(name, config)
}

func (m *MultiClient) DeleteName(fullName string, config *TransactionConfig) (string, error) {
	return m.GetDefaultClient().DeleteName(fullName, config)
}

func (m *MultiClient) TransferName(name string, recipientPubkey []byte, config *TransactionConfig) (string, error) {
	return m.GetDefaultClient().TransferName(name, recipientPubkey, config)
}

func (m *MultiClient) Subscribe(identifier string, topic string, duration int, meta string, config *TransactionConfig) (string, error) {
	return m.GetDefaultClient().Subscribe(identifier, topic, duration, meta, config)
}

func (m *MultiClient) Unsubscribe(identifier string, topic string, config *TransactionConfig) (string, error) {
	return m.GetDefaultClient().Unsubscribe(identifier, topic, config)
}

func (m *MultiClient) Transfer(to string, amount string, config *TransactionConfig) (string, error) {
	return m.GetDefaultClient().Transfer(to, amount, config)
}

func (m *MultiClient) SignTransaction(txn *transaction.Transaction) error {
	return m.GetDefaultClient().SignTransaction(txn)
}

func (m *MultiClient) SendRawTransaction(txn *transaction.Transaction) (string, error) {
	return m.GetDefaultClient().SendRawTransaction(txn)
}

func (m *MultiClient) NewNanoPay(recipient string, fee string, duration int) (*NanoPay, error) {
	return m.GetDefaultClient().NewNanoPay(recipient, fee, duration)
}

func (m *MultiClient) NewNanoPayClaimer(recipient string, claimIntervalMs int32, minFlushAmount string, onError *OnError) (*NanoPayClaimer, error) {
	return m.GetDefaultClient().NewNanoPayClaimer(recipient, claimIntervalMs, minFlushAmount, onError)
}
