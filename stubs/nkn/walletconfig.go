package nkn

type WalletConfig struct {
	SeedRPCServerAddr *StringArray
	RPCTimeout        int32
	RPCConcurrency    int32
	Password          string
	IV                []byte
	MasterKey         []byte
	ScryptConfig      *ScryptConfig
}

func GetDefaultWalletConfig() *WalletConfig {
	panic("not implemented")
}

func MergeWalletConfig(config *WalletConfig) (*WalletConfig, error) {
	panic("not implemented")
}

func (w *WalletConfig) RPCGetConcurrency() int32 {
	panic("not implemented")
}

func (w *WalletConfig) RPCGetRPCTimeout() int32 {
	panic("not implemented")
}

func (w *WalletConfig) RPCGetSeedRPCServerAddr() *StringArray {
	panic("not implemented")
}
