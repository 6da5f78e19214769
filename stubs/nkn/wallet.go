package nkn

import (
	"nkn-java/stubs/transaction"
)

type Wallet struct {
}

func NewWallet(account *Account, config *WalletConfig) (*Wallet, error) {
	panic("not implemented")
}

func WalletFromJSON(walletJSON string, config *WalletConfig) (*Wallet, error) {
	panic("not implemented")
}

func (w *Wallet) Account() *Account {
	panic("not implemented")
}

func (w *Wallet) Address() string {
	panic("not implemented")
}

func (w *Wallet) Balance() (*Amount, error) {
	panic("not implemented")
}

func (w *Wallet) BalanceByAddress(address string) (*Amount, error) {
	panic("not implemented")
}

func (w *Wallet) DeleteName(name string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (w *Wallet) GetHeight() (int32, error) {
	panic("not implemented")
}

func (w *Wallet) GetNonce(txPool bool) (int, error) {
	panic("not implemented")
}

func (w *Wallet) GetNonceByAddress(address string, txPool bool) (int, error) {
	panic("not implemented")
}

func (w *Wallet) GetRegistrant(name string) (*Registrant, error) {
	panic("not implemented")
}

func (w *Wallet) GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool) (*Subscribers, error) {
	panic("not implemented")
}

func (w *Wallet) GetSubscribersCount(topic string) (int, error) {
	panic("not implemented")
}

func (w *Wallet) GetSubscription(topic string, subscriber string) (*Subscription, error) {
	panic("not implemented")
}

func (w *Wallet) MarshalJSON() ([]byte, error) {
	panic("not implemented")
}

func (w *Wallet) NewNanoPay(recipient string, nanoPayFee string, durationBlock int) (*NanoPay, error) {
	panic("not implemented")
}

func (w *Wallet) NewNanoPayClaimer(recipient string, duration int32, nanoPayFee string, onError *OnError) (*NanoPayClaimer, error) {
	panic("not implemented")
}

func (w *Wallet) PubKey() []byte {
	panic("not implemented")
}

func (w *Wallet) RegisterName(name string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (w *Wallet) Seed() []byte {
	panic("not implemented")
}

func (w *Wallet) SendRawTransaction(t *transaction.Transaction) (string, error) {
	panic("not implemented")
}

func (w *Wallet) SignTransaction(t *transaction.Transaction) error {
	panic("not implemented")
}

func (w *Wallet) Subscribe(subscriber string, topic string, duration int, meta string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (w *Wallet) ToJSON() (string, error) {
	panic("not implemented")
}

func (w *Wallet) Transfer(address string, amount string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (w *Wallet) TransferName(name string, recipient []byte, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (w *Wallet) Unsubscribe(subscriber string, topic string, config *TransactionConfig) (string, error) {
	panic("not implemented")
}

func (w *Wallet) VerifyPassword(password string) error {
	panic("not implemented")
}
