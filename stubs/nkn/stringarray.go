package nkn

type StringArray struct {
}

func NewStringArrayFromString(str string) *StringArray {
	panic("not implemented")
}

func (s *StringArray) Append(value string) {
	panic("not implemented")
}

func (s *StringArray) Len() int {
	panic("not implemented")
}

func (s *StringArray) RandomElem() string {
	panic("not implemented")
}
