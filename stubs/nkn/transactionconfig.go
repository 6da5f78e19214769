// TransactionConfig stands in for the SDK's transaction settings; Nonce 0 means the chain's next.
package nkn

import "nkn-java/stubs/internal/conf"

type TransactionConfig struct {
	Fee        string
	Nonce      int
	Attributes []byte
}

func GetDefaultTransactionConfig() *TransactionConfig {
	return &TransactionConfig{Fee: "0"}
}

func MergeTransactionConfig(config *TransactionConfig) (*TransactionConfig, error) {
	return conf.Merge(config, GetDefaultTransactionConfig()), nil
}
