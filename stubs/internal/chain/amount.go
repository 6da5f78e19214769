// Amount stands in for the NKN chain's amounts: decimal NKN with 8 decimals, counted in base units.
package chain

import (
	"fmt"
	"regexp"
	"strconv"
	"strings"
)

var amountRe = regexp.MustCompile(`^(-?\d+)(?:\.(\d{1,8}))?$`)

// ParseAmount parses a decimal NKN value such as "1.5" into base units; false if it is none.
func ParseAmount(v string) (int64, bool) {
	m := amountRe.FindStringSubmatch(strings.TrimSpace(v))
	if m == nil {
		return 0, false
	}
	d, err := strconv.ParseInt(m[1]+m[2]+strings.Repeat("0", 8-len(m[2])), 10, 64)
	return d, err == nil
}

// FormatAmount writes base units as decimal NKN, without trailing zeros.
func FormatAmount(v int64) string {
	s, u := "", uint64(v)
	if v < 0 {
		s, u = "-", -u
	}
	s += strconv.FormatUint(u/1e8, 10)
	if f := u % 1e8; f != 0 {
		s += strings.TrimRight(fmt.Sprintf(".%08d", f), "0")
	}
	return s
}
