package nkn

type TransactionConfig struct {
	Fee        string
	Nonce      int
	Attributes []byte
}
