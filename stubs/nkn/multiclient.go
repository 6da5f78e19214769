package nkn

import (
	"nkn-java/stubs/ncp"
	"nkn-java/stubs/transaction"
)

type MultiClient struct {
	OnConnect *OnConnect
	OnMessage *OnMessage
}

func NewMultiClient(account *Account, baseIdentifier string, numSubClients int, originalClient bool, config *ClientConfig) (*MultiClient, error) {
	panic("not implemented")
}

func (m *MultiClient) AcceptSession() (*ncp.Session, error) {
	panic("not implemented")
}

func (m *MultiClient) Account() *Account {
	panic("not implemented")
}

func (m *MultiClient) Address() string {
	panic("not implemented")
}

func (m *MultiClient) Balance() (*Amount, error) {
	panic("not implemented")
}

func (m *MultiClient) BalanceByAddress(address string) (*Amount, error) {
	panic("not implemented")
}

func (m *MultiClient) Close() error {
	panic("not implemented")
}

func (m *MultiClient) DeleteName(fullName string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (m *MultiClient) DialSession(address string) (*ncp.Session, error) {
	panic("not implemented")
}

func (m *MultiClient) DialWithConfig(address string, config *DialConfig) (*ncp.Session, error) {
	panic("not implemented")
}

func (m *MultiClient) GetClient(index int) *Client {
	panic("not implemented")
}

func (m *MultiClient) GetDefaultClient() *Client {
	panic("not implemented")
}

func (m *MultiClient) GetHeight() (int32, error) {
	panic("not implemented")
}

func (m *MultiClient) GetNonce(txPool bool) (int, error) {
	panic("not implemented")
}

func (m *MultiClient) GetNonceByAddress(address string, txPool bool) (int, error) {
	panic("not implemented")
}

func (m *MultiClient) GetRegistrant(name string) (*Registrant, error) {
	panic("not implemented")
}

func (m *MultiClient) GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool) (*Subscribers, error) {
	panic("not implemented")
}

func (m *MultiClient) GetSubscribersCount(topic string) (int, error) {
	panic("not implemented")
}

func (m *MultiClient) GetSubscription(topic string, subscriber string) (*Subscription, error) {
	panic("not implemented")
}

func (m *MultiClient) IsClosed() bool {
	panic("not implemented")
}

func (m *MultiClient) Listen(addrs *StringArray) error {
	panic("not implemented")
}

func (m *MultiClient) NewNanoPay(recipient string, amount string, duration int) (*NanoPay, error) {
	panic("not implemented")
}

func (m *MultiClient) NewNanoPayClaimer(recipient string, interval int32, duration string, onErr *OnError) (*NanoPayClaimer, error) {
	panic("not implemented")
}

func (m *MultiClient) PubKey() []byte {
	panic("not implemented")
}

func (m *MultiClient) PublishBinary(topic string, data []byte, config *MessageConfig) error {
	panic("not implemented")
}

func (m *MultiClient) PublishText(topic string, data string, config *MessageConfig) error {
	panic("not implemented")
}

func (m *MultiClient) Reconnect() {
	panic("not implemented")
}

func (m *MultiClient) RegisterName(name string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (m *MultiClient) Seed() []byte {
	panic("not implemented")
}

func (m *MultiClient) SendBinary(dests *StringArray, data []byte, config *MessageConfig) (*OnMessage, error) {
	panic("not implemented")
}

func (m *MultiClient) SendBinaryWithClient(i int, dests *StringArray, data []byte, config *MessageConfig) (*OnMessage, error) {
	panic("not implemented")
}

func (m *MultiClient) SendRawTransaction(txn *transaction.Transaction) (string, error) {
	panic("not implemented")
}

func (m *MultiClient) SendText(dests *StringArray, data string, config *MessageConfig) (*OnMessage, error) {
	panic("not implemented")
}

func (m *MultiClient) SendTextWithClient(i int, dests *StringArray, data string, config *MessageConfig) (*OnMessage, error) {
	panic("not implemented")
}

func (m *MultiClient) SignTransaction(txn *transaction.Transaction) error {
	panic("not implemented")
}

func (m *MultiClient) Subscribe(identifier string, topic string, duration int, meta string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (m *MultiClient) Transfer(to string, amount string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (m *MultiClient) TransferName(name string, recipientPubkey []byte, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (m *MultiClient) Unsubscribe(identifier string, topic string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}
