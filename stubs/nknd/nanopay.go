// The nano pay channels of the stand-in node: each (sender, recipient, id) channel remembers the
// total it has paid; a nano pay transaction pays the recipient its total less that, from the sender.
package main

import (
	"fmt"

	"nkn-java/stubs/internal/chain"
)

var paid = map[string]int64{} // channel → total paid

// channel gives the key of p's channel.
func channel(p *chain.NanoPay) string { return fmt.Sprintf("%x/%x/%d", p.Sender, p.Recipient, p.ID) }

func nanoPay(p *chain.NanoPay) (int64, func(), error) {
	key := channel(p)
	d := p.Amount - paid[key]
	if len(p.Recipient) != 20 || p.NanoPayExpiration <= height || p.TxnExpiration <= height || d <= 0 {
		return 0, nil, rpcErr(codeRefused, "nano pay expired or not larger than paid")
	}
	to := chain.HashToAddress(p.Recipient)
	return d, func() { paid[key] = p.Amount; balances[to] += d }, nil
}

// usesNonce tells whether a transaction takes its sender's next nonce: nano pay ones don't.
func usesNonce(e *pending) bool {
	_, ok := e.payload.(*chain.NanoPay)
	return !ok
}
