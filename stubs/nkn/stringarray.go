// StringArray stands in for the SDK's gomobile wrapper of a string slice.
package nkn

import (
	"math/rand/v2"
	"strings"
)

type StringArray struct {
	elems []string
}

// NewStringArrayFromString splits str on commas, trimming spaces and dropping empty elements.
func NewStringArrayFromString(str string) *StringArray {
	s := &StringArray{}
	for _, e := range strings.Split(str, ",") {
		if e = strings.TrimSpace(e); e != "" {
			s.elems = append(s.elems, e)
		}
	}
	return s
}

func (s *StringArray) Append(value string) {
	s.elems = append(s.elems, value)
}

func (s *StringArray) Len() int {
	if s == nil {
		return 0
	}
	return len(s.elems)
}

// RandomElem returns a random element, or "" when there is none.
func (s *StringArray) RandomElem() string {
	if s.Len() == 0 {
		return ""
	}
	return s.elems[rand.IntN(len(s.elems))]
}
