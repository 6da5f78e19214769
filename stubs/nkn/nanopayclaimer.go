package nkn

import (
	"nkn-java/stubs/transaction"
)

type NanoPayClaimer struct {
}

func (n *NanoPayClaimer) Amount() *Amount {
	panic("not implemented")
}

func (n *NanoPayClaimer) Claim(txn *transaction.Transaction) (*Amount, error) {
	panic("not implemented")
}

func (n *NanoPayClaimer) Close() error {
	panic("not implemented")
}

func (n *NanoPayClaimer) Flush() error {
	panic("not implemented")
}

func (n *NanoPayClaimer) IsClosed() bool {
	panic("not implemented")
}

func (n *NanoPayClaimer) Recipient() string {
	panic("not implemented")
}
