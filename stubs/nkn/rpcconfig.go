// RPCConfig stands in for the SDK's RPC settings: seed JSON-RPC addresses, timeout (ms), concurrency.
package nkn

type RPCConfig struct {
	SeedRPCServerAddr *StringArray
	RPCTimeout        int32
	RPCConcurrency    int32
}

// defaultSeedRPCServerAddr is the stand-in node's JSON-RPC address.
const defaultSeedRPCServerAddr = "http://127.0.0.1:30003"

func GetDefaultRPCConfig() *RPCConfig {
	return &RPCConfig{NewStringArrayFromString(defaultSeedRPCServerAddr), 10000, 1}
}

func (r *RPCConfig) RPCGetConcurrency() int32 {
	return r.RPCConcurrency
}

func (r *RPCConfig) RPCGetRPCTimeout() int32 {
	return r.RPCTimeout
}

func (r *RPCConfig) RPCGetSeedRPCServerAddr() *StringArray {
	return r.SeedRPCServerAddr
}
