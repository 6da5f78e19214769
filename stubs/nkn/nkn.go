package nkn

import (
	"nkn-java/stubs/ncp"
	"nkn-java/stubs/transaction"
)

var (
	ErrAddrNotAllowed       error
	ErrClosed               *ncp.GenericError
	ErrConnectFailed        error
	ErrCreateClientFailed   error
	ErrDecryptFailed        error
	ErrExpiredNanoPay       error
	ErrExpiredNanoPayTxn    error
	ErrInsufficientBalance  error
	ErrInvalidAmount        error
	ErrInvalidDestination   error
	ErrInvalidPayloadType   error
	ErrInvalidPubkey        error
	ErrInvalidPubkeyOrName  error
	ErrInvalidPubkeySize    error
	ErrInvalidWalletVersion error
	ErrKeyNotInMap          error
	ErrMessageOversize      error
	ErrNanoPayClosed        error
	ErrNilClient            error
	ErrNilWebsocketConn     error
	ErrNoDestination        error
	ErrNotNanoPay           error
	ErrWrongPassword        error
	ErrWrongRecipient       error
)

func ClientAddrToPubKey(addr string) ([]byte, error) {
	panic("not implemented")
}

func ClientAddrToWalletAddr(addr string) (string, error) {
	panic("not implemented")
}

func GetBalance(address string, config RPCConfigInterface) (*Amount, error) {
	panic("not implemented")
}

func GetDefaultClientConfig() *ClientConfig {
	panic("not implemented")
}

func GetDefaultDialConfig(sessionConfig *ncp.Config) *DialConfig {
	panic("not implemented")
}

func GetDefaultMessageConfig() *MessageConfig {
	panic("not implemented")
}

func GetDefaultRPCConfig() *RPCConfig {
	panic("not implemented")
}

func GetDefaultSessionConfig() *ncp.Config {
	panic("not implemented")
}

func GetDefaultTransactionConfig() *TransactionConfig {
	panic("not implemented")
}

func GetDefaultWalletConfig() *WalletConfig {
	panic("not implemented")
}

func GetHeight(config RPCConfigInterface) (int32, error) {
	panic("not implemented")
}

func GetNodeState(config RPCConfigInterface) (*NodeState, error) {
	panic("not implemented")
}

func GetNonce(address string, txPool bool, config RPCConfigInterface) (int, error) {
	panic("not implemented")
}

func GetRegistrant(name string, config RPCConfigInterface) (*Registrant, error) {
	panic("not implemented")
}

func GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool, config RPCConfigInterface) (*Subscribers, error) {
	panic("not implemented")
}

func GetSubscribersCount(topic string, config RPCConfigInterface) (int, error) {
	panic("not implemented")
}

func GetSubscription(topic string, subscriber string, config RPCConfigInterface) (*Subscription, error) {
	panic("not implemented")
}

func GetWsAddr(address string, config RPCConfigInterface) (*Node, error) {
	panic("not implemented")
}

func GetWssAddr(address string, config RPCConfigInterface) (*Node, error) {
	panic("not implemented")
}

func MergeClientConfig(config *ClientConfig) (*ClientConfig, error) {
	panic("not implemented")
}

func MergeDialConfig(sessionConfig *ncp.Config, config *DialConfig) (*DialConfig, error) {
	panic("not implemented")
}

func MergeMessageConfig(config *MessageConfig, defaultConfig *MessageConfig) (*MessageConfig, error) {
	panic("not implemented")
}

func MergeTransactionConfig(config *TransactionConfig) (*TransactionConfig, error) {
	panic("not implemented")
}

func MergeWalletConfig(config *WalletConfig) (*WalletConfig, error) {
	panic("not implemented")
}

func NewAccount(seed []byte) (*Account, error) {
	panic("not implemented")
}

func NewAmount(v string) (*Amount, error) {
	panic("not implemented")
}

func NewClient(account *Account, identifier string, config *ClientConfig) (*Client, error) {
	panic("not implemented")
}

func NewClientAddr(addr string) *ClientAddr {
	panic("not implemented")
}

func NewMultiClient(account *Account, baseIdentifier string, numSubClients int, originalClient bool, config *ClientConfig) (*MultiClient, error) {
	panic("not implemented")
}

func NewOnConnect(bufferSize int, onConnect OnConnectFunc) *OnConnect {
	panic("not implemented")
}

func NewOnError(bufferSize int, onError OnErrorFunc) *OnError {
	panic("not implemented")
}

func NewOnMessage(bufferSize int, onMessage OnMessageFunc) *OnMessage {
	panic("not implemented")
}

func NewStringArrayFromString(str string) *StringArray {
	panic("not implemented")
}

func NewStringMapWithSize(size int) *StringMap {
	panic("not implemented")
}

func NewWallet(account *Account, config *WalletConfig) (*Wallet, error) {
	panic("not implemented")
}

func PubKeyToWalletAddr(publicKey []byte) (string, error) {
	panic("not implemented")
}

func RandomBytes(length int) ([]byte, error) {
	panic("not implemented")
}

func SendRawTransaction(txn *transaction.Transaction, config RPCConfigInterface) (string, error) {
	panic("not implemented")
}

func VerifyWalletAddress(walletAddr string) error {
	panic("not implemented")
}

func WalletFromJSON(walletJSON string, config *WalletConfig) (*Wallet, error) {
	panic("not implemented")
}

const (
	AmountUnit              = 100000000
	BinaryType              = int32(0)
	TextType                = int32(1)
	AckType                 = int32(2)
	SessionType             = int32(3)
	DefaultSessionAllowAddr = ".*"
	MessageIDSize           = 8
	MultiClientIdentifierRe = "^__\\d+__$"
	SessionIDSize           = 8
)

// OnConnectFunc is a wrapper type for gomobile compatibility.
type OnConnectFunc interface{ OnConnect(node *Node) }

// OnErrorFunc is a wrapper type for gomobile compatibility.
type OnErrorFunc interface{ OnError(err error) }

// OnMessageFunc is a wrapper type for gomobile compatibility.
type OnMessageFunc interface{ OnMessage(msg *Message) }

// StringMapFunc is a wrapper type for gomobile compatibility.
type StringMapFunc interface{ OnVisit(key, value string) bool }

// ErrorWithCode is an error with an error code.
type ErrorWithCode interface {
	error
	Code() int32
}

// RPCConfigInterface is the config interface for making rpc call.
type RPCConfigInterface interface {
	RPCGetSeedRPCServerAddr() *StringArray
	RPCGetRPCTimeout() int32
	RPCGetConcurrency() int32
}
