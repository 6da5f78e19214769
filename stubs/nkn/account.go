package nkn

type Account struct {
}

func ClientAddrToPubKey(addr string) ([]byte, error) {
	panic("not implemented")
}

func ClientAddrToWalletAddr(addr string) (string, error) {
	panic("not implemented")
}

func NewAccount(seed []byte) (*Account, error) {
	panic("not implemented")
}

func PubKeyToWalletAddr(publicKey []byte) (string, error) {
	panic("not implemented")
}

func RandomBytes(length int) ([]byte, error) {
	panic("not implemented")
}

func VerifyWalletAddress(walletAddr string) error {
	panic("not implemented")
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
