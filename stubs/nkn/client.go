package nkn

import (
	"nkn-java/stubs/transaction"
)

type Client struct {
	OnConnect *OnConnect
	OnMessage *OnMessage
}

func NewClient(account *Account, identifier string, config *ClientConfig) (*Client, error) {
	panic("not implemented")
}

func (c *Client) Account() *Account {
	panic("not implemented")
}

func (c *Client) Address() string {
	panic("not implemented")
}

func (c *Client) Balance() (*Amount, error) {
	panic("not implemented")
}

func (c *Client) BalanceByAddress(address string) (*Amount, error) {
	panic("not implemented")
}

func (c *Client) Close() error {
	panic("not implemented")
}

func (c *Client) DeleteName(name string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (c *Client) GetHeight() (int32, error) {
	panic("not implemented")
}

func (c *Client) GetNode() *Node {
	panic("not implemented")
}

func (c *Client) GetNonce(txPool bool) (int, error) {
	panic("not implemented")
}

func (c *Client) GetNonceByAddress(address string, txPool bool) (int, error) {
	panic("not implemented")
}

func (c *Client) GetRegistrant(name string) (*Registrant, error) {
	panic("not implemented")
}

func (c *Client) GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool) (*Subscribers, error) {
	panic("not implemented")
}

func (c *Client) GetSubscribersCount(topic string) (int, error) {
	panic("not implemented")
}

func (c *Client) GetSubscription(topic string, subscriber string) (*Subscription, error) {
	panic("not implemented")
}

func (c *Client) IsClosed() bool {
	panic("not implemented")
}

func (c *Client) NewNanoPay(recipient string, txPoolDelta string, fee int) (*NanoPay, error) {
	panic("not implemented")
}

func (c *Client) NewNanoPayClaimer(Address string, duration int32, orderAddr string, callback *OnError) (*NanoPayClaimer, error) {
	panic("not implemented")
}

func (c *Client) PubKey() []byte {
	panic("not implemented")
}

func (c *Client) PublishBinary(topic string, data []byte, config *MessageConfig) error {
	panic("not implemented")
}

func (c *Client) PublishText(topic string, s string, config *MessageConfig) error {
	panic("not implemented")
}

func (c *Client) Reconnect() {
	panic("not implemented")
}

func (c *Client) RegisterName(name string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (c *Client) Seed() []byte {
	panic("not implemented")
}

func (c *Client) SendBinary(dests *StringArray, data []byte, config *MessageConfig) (*OnMessage, error) {
	panic("not implemented")
}

func (c *Client) SendRawTransaction(tx *transaction.Transaction) (string, error) {
	panic("not implemented")
}

func (c *Client) SendText(dests *StringArray, s string, config *MessageConfig) (*OnMessage, error) {
	panic("not implemented")
}

func (c *Client) SignTransaction(txn *transaction.Transaction) error {
	panic("not implemented")
}

func (c *Client) Subscribe(identifier string, topic string, duration int, meta string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (c *Client) Transfer(address string, amount string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (c *Client) TransferName(name string, recipient []byte, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (c *Client) Unsubscribe(identifier string, topic string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}
