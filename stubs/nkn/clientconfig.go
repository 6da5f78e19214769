package nkn

import "nkn-java/stubs/ncp"

type ClientConfig struct {
	SeedRPCServerAddr       *StringArray
	RPCTimeout              int32
	RPCConcurrency          int32
	MsgChanLen              int32
	ConnectRetries          int32
	MsgCacheExpiration      int32
	MsgCacheCleanupInterval int32
	WsHandshakeTimeout      int32
	WsWriteTimeout          int32
	MinReconnectInterval    int32
	MaxReconnectInterval    int32
	MessageConfig           *MessageConfig
	SessionConfig           *ncp.Config
}

func GetDefaultClientConfig() *ClientConfig {
	panic("not implemented")
}

func GetDefaultSessionConfig() *ncp.Config {
	panic("not implemented")
}

func MergeClientConfig(config *ClientConfig) (*ClientConfig, error) {
	panic("not implemented")
}

func (c *ClientConfig) RPCGetConcurrency() int32 {
	panic("not implemented")
}

func (c *ClientConfig) RPCGetRPCTimeout() int32 {
	panic("not implemented")
}

func (c *ClientConfig) RPCGetSeedRPCServerAddr() *StringArray {
	panic("not implemented")
}
