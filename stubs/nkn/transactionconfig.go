package nkn

type TransactionConfig struct {
	Fee        string
	Nonce      int
	Attributes []byte
}

func GetDefaultTransactionConfig() *TransactionConfig {
	panic("not implemented")
}

func MergeTransactionConfig(config *TransactionConfig) (*TransactionConfig, error) {
	panic("not implemented")
}
