package nkn

import (
	"nkn-java/stubs/ncp"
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
