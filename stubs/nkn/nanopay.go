// NanoPay stands in for the SDK's nano pay payer: one payment channel to a recipient whose signed
// transactions carry a growing running total.
package nkn

import (
	"errors"
	"math/rand/v2"
	"sync"

	"nkn-java/stubs/internal/chain"
	"nkn-java/stubs/transaction"
)

type NanoPay struct {
	w          *Wallet
	recipient  string
	to         []byte // recipient program hash
	fee        int64
	duration   uint32
	mu         sync.Mutex
	id         uint64
	total      int64
	expiration uint32 // height at which the channel expires; 0 before it starts
	base       int64  // the payer's balance when the channel started
}

// IncrementAmount raises the channel's total by delta and returns the signed transaction that
// carries the new total. The channel starts (random id, expiration = height + duration) on the
// first call and anew once it has expired. The total plus the fee must stay within the payer's
// balance on the chain when the channel started. Nano pay
// transactions take no nonce.
func (n *NanoPay) IncrementAmount(delta string) (*transaction.Transaction, error) {
	if n.w == nil {
		return nil, errors.New("nano pay has no wallet")
	}
	d, err := NewAmount(delta)
	if err == nil && d.data <= 0 {
		err = ErrInvalidAmount
	}
	if err != nil {
		return nil, err
	}
	n.mu.Lock()
	defer n.mu.Unlock()
	h, err := n.w.GetHeight()
	var bal *Amount
	if err == nil {
		bal, err = n.w.Balance()
	}
	if err != nil {
		return nil, err
	}
	id, total, exp, base := n.id, n.total+d.data, n.expiration, n.base
	if exp <= uint32(h) {
		id, total, exp, base = rand.Uint64(), d.data, uint32(h)+n.duration, bal.data
	}
	if total+n.fee > base {
		return nil, ErrInsufficientBalance
	}
	n.id, n.total, n.expiration, n.base = id, total, exp, base
	from := chain.ProgramHash(chain.SignatureProgram(n.w.PubKey()))
	p := &chain.NanoPay{Sender: from, Recipient: n.to, ID: id, Amount: total, TxnExpiration: exp, NanoPayExpiration: exp}
	t := &transaction.Transaction{UnsignedTx: &chain.UnsignedTx{Payload: chain.NewPayload(p), Fee: n.fee}}
	return t, n.w.SignTransaction(t)
}

func (n *NanoPay) Recipient() string {
	return n.recipient
}

// optAmount parses an amount where "" means zero.
func optAmount(s string) (*Amount, error) {
	if s == "" {
		return &Amount{}, nil
	}
	return NewAmount(s)
}
