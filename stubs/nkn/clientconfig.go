// ClientConfig stands in for the SDK's client settings; times are in milliseconds.
package nkn

import (
	"nkn-java/stubs/internal/conf"
	"nkn-java/stubs/ncp"
)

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
	r := GetDefaultRPCConfig()
	return &ClientConfig{
		SeedRPCServerAddr:       r.SeedRPCServerAddr,
		RPCTimeout:              r.RPCTimeout,
		RPCConcurrency:          r.RPCConcurrency,
		MsgChanLen:              1024,
		ConnectRetries:          3,
		MsgCacheExpiration:      300000,
		MsgCacheCleanupInterval: 60000,
		WsHandshakeTimeout:      5000,
		WsWriteTimeout:          10000,
		MinReconnectInterval:    1000,
		MaxReconnectInterval:    64000,
		MessageConfig:           GetDefaultMessageConfig(),
		SessionConfig:           GetDefaultSessionConfig(),
	}
}

func GetDefaultSessionConfig() *ncp.Config {
	c, _ := ncp.MergeConfig(nil)
	return c
}

func MergeClientConfig(config *ClientConfig) (*ClientConfig, error) {
	return conf.Merge(config, GetDefaultClientConfig()), nil
}

func (c *ClientConfig) RPCGetConcurrency() int32 {
	return c.RPCConcurrency
}

func (c *ClientConfig) RPCGetRPCTimeout() int32 {
	return c.RPCTimeout
}

func (c *ClientConfig) RPCGetSeedRPCServerAddr() *StringArray {
	return c.SeedRPCServerAddr
}
