package nkn

type Account struct {
}

func (a *Account) PrivKey() []byte {
	panic("not implemented")
}

func (a *Account) PubKey() []byte {
	panic("not implemented")
}

func (a *Account) Seed() []byte {
	panic("not implemented")
}

func (a *Account) WalletAddress() string {
	panic("not implemented")
}
