package nkn

type RPCConfig struct {
	SeedRPCServerAddr *StringArray
	RPCTimeout        int32
	RPCConcurrency    int32
}

func GetDefaultRPCConfig() *RPCConfig {
	panic("not implemented")
}

func (r *RPCConfig) RPCGetConcurrency() int32 {
	panic("not implemented")
}

func (r *RPCConfig) RPCGetRPCTimeout() int32 {
	panic("not implemented")
}

func (r *RPCConfig) RPCGetSeedRPCServerAddr() *StringArray {
	panic("not implemented")
}
