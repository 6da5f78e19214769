package nkn

type Amount struct {
}

func NewAmount(v string) (*Amount, error) {
	panic("not implemented")
}

func (a *Amount) GetData() int {
	panic("not implemented")
}

func (a *Amount) String() string {
	panic("not implemented")
}
