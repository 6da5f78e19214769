package nkn

type Amount struct {
}

func (a *Amount) GetData() int {
	panic("not implemented")
}

func (a *Amount) String() string {
	panic("not implemented")
}
