// StringMap stands in for the SDK's gomobile wrapper of a string-to-string map.
package nkn

type StringMap struct {
	m map[string]string
}

func NewStringMapWithSize(size int) *StringMap {
	return &StringMap{make(map[string]string, max(size, 0))}
}

func (s *StringMap) Delete(key string) {
	delete(s.m, key)
}

func (s *StringMap) Get(key string) (string, error) {
	v, ok := s.m[key]
	if !ok {
		return "", ErrKeyNotInMap
	}
	return v, nil
}

func (s *StringMap) Len() int {
	return len(s.m)
}

// Range calls kv on each entry until it returns false.
func (s *StringMap) Range(kv StringMapFunc) {
	for k, v := range s.m {
		if kv == nil || !kv.OnVisit(k, v) {
			return
		}
	}
}

func (s *StringMap) Set(key string, value string) {
	if s.m == nil {
		s.m = map[string]string{}
	}
	s.m[key] = value
}
