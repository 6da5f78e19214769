package nkn

import (
	"nkn-java/stubs/transaction"
)

type NanoPay struct {
}

func (n *NanoPay) IncrementAmount(amount string) (*transaction.Transaction, error) {
	panic("not implemented")
}

func (n *NanoPay) Recipient() string {
	panic("not implemented")
}
