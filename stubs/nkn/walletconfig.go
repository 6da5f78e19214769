// WalletConfig stands in for the SDK's wallet settings: RPC settings plus the wallet's encryption.
package nkn

import "nkn-java/stubs/internal/conf"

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
	r := GetDefaultRPCConfig()
	return &WalletConfig{SeedRPCServerAddr: r.SeedRPCServerAddr, RPCTimeout: r.RPCTimeout,
		RPCConcurrency: r.RPCConcurrency, ScryptConfig: &ScryptConfig{N: 32768, R: 8, P: 1}}
}

func MergeWalletConfig(config *WalletConfig) (*WalletConfig, error) {
	return conf.Merge(config, GetDefaultWalletConfig()), nil
}

func (w *WalletConfig) RPCGetConcurrency() int32 {
	return w.RPCConcurrency
}

func (w *WalletConfig) RPCGetRPCTimeout() int32 {
	return w.RPCTimeout
}

func (w *WalletConfig) RPCGetSeedRPCServerAddr() *StringArray {
	return w.SeedRPCServerAddr
}
