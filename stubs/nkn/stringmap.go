package nkn

type StringMap struct {
}

func NewStringMapWithSize(size int) *StringMap {
	panic("not implemented")
}

func (s *StringMap) Delete(key string) {
	panic("not implemented")
}

func (s *StringMap) Get(key string) (string, error) {
	panic("not implemented")
}

func (s *StringMap) Len() int {
	panic("not implemented")
}

func (s *StringMap) Range(kv StringMapFunc) {
	panic("not implemented")
}

func (s *StringMap) Set(key string, value string) {
	panic("not implemented")
}
