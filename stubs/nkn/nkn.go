// Package nkn stands in for the SDK's nkn package; this file holds its error values, constants
// and the interfaces that Java implements.
package nkn

import (
	"errors"

	"nkn-java/stubs/ncp"
)

var (
	ErrAddrNotAllowed       = errors.New("remote address is not allowed")
	ErrClosed               = ncp.NewGenericError("use of closed client", false, false)
	ErrConnectFailed        = errors.New("connect to node failed")
	ErrCreateClientFailed   = errors.New("failed to create any client")
	ErrDecryptFailed        = errors.New("decrypt message failed")
	ErrExpiredNanoPay       = errors.New("nano pay expired")
	ErrExpiredNanoPayTxn    = errors.New("nano pay transaction expired")
	ErrInsufficientBalance  = errors.New("insufficient balance")
	ErrInvalidAmount        = errors.New("invalid amount")
	ErrInvalidDestination   = errors.New("invalid destination")
	ErrInvalidPayloadType   = errors.New("invalid payload type")
	ErrInvalidPubkey        = errors.New("invalid public key")
	ErrInvalidPubkeyOrName  = errors.New("invalid public key or name")
	ErrInvalidPubkeySize    = errors.New("invalid public key size")
	ErrInvalidWalletVersion = errors.New("invalid wallet version")
	ErrKeyNotInMap          = errors.New("key not in map")
	ErrMessageOversize      = errors.New("encoded message is larger than the maximum message size")
	ErrNanoPayClosed        = errors.New("nano pay closed")
	ErrNilClient            = errors.New("client is nil")
	ErrNilWebsocketConn     = errors.New("websocket connection is nil")
	ErrNoDestination        = errors.New("no destination")
	ErrNotNanoPay           = errors.New("not a nano pay transaction")
	ErrWrongPassword        = errors.New("wrong password")
	ErrWrongRecipient       = errors.New("wrong nano pay recipient")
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
