// Wallet stands in for the SDK's wallet: an account kept encrypted under a password (JSON form),
// chain queries through its config, and transactions it builds, signs and sends.
package nkn

import (
	"bytes"
	"crypto/aes"
	"crypto/cipher"
	"crypto/sha256"
	"encoding/hex"
	"encoding/json"
	"errors"

	"golang.org/x/crypto/scrypt"

	"nkn-java/stubs/internal/chain"
	"nkn-java/stubs/transaction"
)

const walletVersion = 1

// walletData is the JSON form: the seed AES-CBC encrypted under the master key, the master key
// under the scrypt key of the password, both with IV; binary values in hex.
type walletData struct {
	Version       int
	Address       string
	SeedEncrypted string
	MasterKey     string
	IV            string
	ScryptSalt    string
	ScryptN       int
	ScryptR       int
	ScryptP       int
}

type Wallet struct {
	account *Account
	config  *WalletConfig
	data    *walletData
}

func NewWallet(account *Account, config *WalletConfig) (*Wallet, error) {
	if account == nil {
		return nil, errors.New("no account")
	}
	config, err := MergeWalletConfig(config)
	if err != nil {
		return nil, err
	}
	sc := config.ScryptConfig
	iv, masterKey, salt := config.IV, config.MasterKey, sc.Salt
	if len(iv) == 0 {
		iv, _ = RandomBytes(aes.BlockSize)
	}
	if len(masterKey) == 0 {
		masterKey, _ = RandomBytes(32)
	}
	if len(salt) == 0 {
		salt, _ = RandomBytes(8)
	}
	d := &walletData{Version: walletVersion, Address: account.WalletAddress(), IV: hex.EncodeToString(iv),
		ScryptSalt: hex.EncodeToString(salt), ScryptN: sc.N, ScryptR: sc.R, ScryptP: sc.P}
	key, err := d.passwordKey(config.Password)
	var mk, seed []byte
	if err == nil {
		mk, err = walletCrypt(key, iv, masterKey, true)
	}
	if err == nil {
		seed, err = walletCrypt(masterKey, iv, account.Seed(), true)
	}
	if err != nil {
		return nil, err
	}
	d.MasterKey, d.SeedEncrypted = hex.EncodeToString(mk), hex.EncodeToString(seed)
	return &Wallet{account, config, d}, nil
}

func WalletFromJSON(walletJSON string, config *WalletConfig) (*Wallet, error) {
	d := &walletData{}
	if err := json.Unmarshal([]byte(walletJSON), d); err != nil {
		return nil, err
	}
	if d.Version != walletVersion {
		return nil, ErrInvalidWalletVersion
	}
	config, err := MergeWalletConfig(config)
	if err != nil {
		return nil, err
	}
	account, err := d.open(config.Password)
	if err != nil {
		return nil, err
	}
	return &Wallet{account, config, d}, nil
}

func (d *walletData) passwordKey(password string) ([]byte, error) {
	salt, _ := hex.DecodeString(d.ScryptSalt)
	return scrypt.Key([]byte(password), salt, d.ScryptN, d.ScryptR, d.ScryptP, 32)
}

// walletCrypt AES-CBC encrypts or decrypts b, a whole number of blocks.
func walletCrypt(key, iv, b []byte, encrypt bool) ([]byte, error) {
	c, err := aes.NewCipher(key)
	if err != nil || len(iv) != aes.BlockSize || len(b)%aes.BlockSize != 0 {
		return nil, ErrWrongPassword
	}
	out := make([]byte, len(b))
	if encrypt {
		cipher.NewCBCEncrypter(c, iv).CryptBlocks(out, b)
	} else {
		cipher.NewCBCDecrypter(c, iv).CryptBlocks(out, b)
	}
	return out, nil
}

// open decrypts the account; it must have the wallet's address, else the password was wrong.
func (d *walletData) open(password string) (*Account, error) {
	key, err := d.passwordKey(password)
	if err != nil {
		return nil, err
	}
	iv, _ := hex.DecodeString(d.IV)
	mk, _ := hex.DecodeString(d.MasterKey)
	seed, _ := hex.DecodeString(d.SeedEncrypted)
	if mk, err = walletCrypt(key, iv, mk, false); err == nil {
		seed, err = walletCrypt(mk, iv, seed, false)
	}
	if a, _ := NewAccount(seed); err == nil && a != nil && a.WalletAddress() == d.Address {
		return a, nil
	}
	return nil, ErrWrongPassword
}

func (w *Wallet) Account() *Account {
	return w.account
}

func (w *Wallet) Address() string {
	return w.account.WalletAddress()
}

func (w *Wallet) Balance() (*Amount, error) {
	return GetBalance(w.Address(), w.config)
}

func (w *Wallet) BalanceByAddress(address string) (*Amount, error) {
	return GetBalance(address, w.config)
}

func (w *Wallet) GetHeight() (int32, error) {
	return GetHeight(w.config)
}

func (w *Wallet) GetNonce(txPool bool) (int, error) {
	return GetNonce(w.Address(), txPool, w.config)
}

func (w *Wallet) GetNonceByAddress(address string, txPool bool) (int, error) {
	return GetNonce(address, txPool, w.config)
}

func (w *Wallet) GetRegistrant(name string) (*Registrant, error) {
	return GetRegistrant(name, w.config)
}

func (w *Wallet) GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool) (*Subscribers, error) {
	return GetSubscribers(topic, offset, limit, meta, txPool, w.config)
}

func (w *Wallet) GetSubscribersCount(topic string) (int, error) {
	return GetSubscribersCount(topic, w.config)
}

func (w *Wallet) GetSubscription(topic string, subscriber string) (*Subscription, error) {
	return GetSubscription(topic, subscriber, w.config)
}

func (w *Wallet) MarshalJSON() ([]byte, error) {
	return json.Marshal(w.data)
}

// NewNanoPay makes a payer of the recipient address, each transaction paying fee, whose channel
// lasts durationBlocks blocks.
func (w *Wallet) NewNanoPay(recipient string, fee string, durationBlocks int) (*NanoPay, error) {
	to, err := chain.AddressToHash(recipient)
	if err != nil {
		return nil, err
	}
	f, err := optAmount(fee)
	if err == nil && (f.data < 0 || durationBlocks < 1) {
		err = errors.New("invalid nano pay fee or duration")
	}
	if err != nil {
		return nil, err
	}
	return &NanoPay{w: w, recipient: recipient, to: to, fee: f.data, duration: uint32(durationBlocks)}, nil
}

func (w *Wallet) PubKey() []byte {
	return w.account.PubKey()
}

func (w *Wallet) Seed() []byte {
	return w.account.Seed()
}

func (w *Wallet) SendRawTransaction(t *transaction.Transaction) (string, error) {
	return SendRawTransaction(t, w.config)
}

// SignTransaction sets the wallet's signature of the unsigned transaction as its program.
func (w *Wallet) SignTransaction(t *transaction.Transaction) error {
	h := sha256.Sum256(t.GetMessage())
	t.Programs = []*chain.Program{{Code: chain.SignatureProgram(w.PubKey()), Parameter: w.account.sign(h[:])}}
	return nil
}

func (w *Wallet) ToJSON() (string, error) {
	b, err := w.MarshalJSON()
	return string(b), err
}

func (w *Wallet) VerifyPassword(password string) error {
	_, err := w.data.open(password)
	return err
}

// sendTx builds a transaction of payload p under config (fee, nonce or the next one from the
// chain's pool, attributes), signs it and sends it; it returns the transaction hash.
func (w *Wallet) sendTx(p any, config *TransactionConfig) (string, error) {
	config, err := MergeTransactionConfig(config)
	if err != nil {
		return "", err
	}
	fee, err := NewAmount(config.Fee)
	nonce := config.Nonce
	if err == nil && nonce == 0 {
		nonce, err = w.GetNonce(true)
	}
	if err != nil {
		return "", err
	}
	t := &transaction.Transaction{UnsignedTx: &chain.UnsignedTx{Payload: chain.NewPayload(p),
		Nonce: uint64(nonce), Fee: fee.data, Attributes: bytes.Clone(config.Attributes)}}
	w.SignTransaction(t)
	return w.SendRawTransaction(t)
}

func (w *Wallet) Transfer(address string, amount string, config *TransactionConfig) (string, error) {
	to, err := chain.AddressToHash(address)
	if err != nil {
		return "", err
	}
	a, err := NewAmount(amount)
	if err != nil {
		return "", err
	}
	from := chain.ProgramHash(chain.SignatureProgram(w.PubKey()))
	return w.sendTx(&chain.TransferAsset{Sender: from, Recipient: to, Amount: a.data}, config)
}

func (w *Wallet) RegisterName(name string, config *TransactionConfig) (string, error) {
	return w.sendTx(&chain.RegisterName{Registrant: w.PubKey(), Name: name}, config)
}

func (w *Wallet) TransferName(name string, recipient []byte, config *TransactionConfig) (string, error) {
	return w.sendTx(&chain.TransferName{Registrant: w.PubKey(), Recipient: bytes.Clone(recipient), Name: name}, config)
}

func (w *Wallet) DeleteName(name string, config *TransactionConfig) (string, error) {
	return w.sendTx(&chain.DeleteName{Registrant: w.PubKey(), Name: name}, config)
}

// Subscribe subscribes identifier.pubkeyhex of the wallet's key to topic for duration blocks.
func (w *Wallet) Subscribe(subscriber string, topic string, duration int, meta string, config *TransactionConfig) (string, error) {
	return w.sendTx(&chain.Subscribe{Subscriber: w.PubKey(), Identifier: subscriber, Topic: topic,
		Duration: uint32(duration), Meta: meta}, config)
}

func (w *Wallet) Unsubscribe(subscriber string, topic string, config *TransactionConfig) (string, error) {
	return w.sendTx(&chain.Unsubscribe{Subscriber: w.PubKey(), Identifier: subscriber, Topic: topic}, config)
}
