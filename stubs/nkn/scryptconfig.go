package nkn

type ScryptConfig struct {
	Salt []byte
	N    int
	R    int
	P    int
}
