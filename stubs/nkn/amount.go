// Amount stands in for the SDK's NKN amount: a count of base units, 8 decimals to the NKN.
package nkn

import "nkn-java/stubs/internal/chain"

type Amount struct {
	data int64
}

// NewAmount parses a decimal NKN value such as "1.5".
func NewAmount(v string) (*Amount, error) {
	d, ok := chain.ParseAmount(v)
	if !ok {
		return nil, ErrInvalidAmount
	}
	return &Amount{d}, nil
}

func (a *Amount) GetData() int {
	return int(a.data)
}

func (a *Amount) String() string {
	return chain.FormatAmount(a.data)
}
