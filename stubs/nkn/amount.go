// Amount stands in for the SDK's NKN amount: a count of base units, 8 decimals to the NKN.
package nkn

import (
	"fmt"
	"regexp"
	"strconv"
	"strings"
)

type Amount struct {
	data int64
}

var amountRe = regexp.MustCompile(`^(-?\d+)(?:\.(\d{1,8}))?$`)

// NewAmount parses a decimal NKN value such as "1.5".
func NewAmount(v string) (*Amount, error) {
	m := amountRe.FindStringSubmatch(strings.TrimSpace(v))
	if m == nil {
		return nil, ErrInvalidAmount
	}
	d, err := strconv.ParseInt(m[1]+m[2]+strings.Repeat("0", 8-len(m[2])), 10, 64)
	if err != nil {
		return nil, ErrInvalidAmount
	}
	return &Amount{d}, nil
}

func (a *Amount) GetData() int {
	return int(a.data)
}

func (a *Amount) String() string {
	s, u := "", uint64(a.data)
	if a.data < 0 {
		s, u = "-", -u
	}
	s += strconv.FormatUint(u/AmountUnit, 10)
	if f := u % AmountUnit; f != 0 {
		s += strings.TrimRight(fmt.Sprintf(".%08d", f), "0")
	}
	return s
}
