// ScryptConfig stands in for the SDK's scrypt parameters of wallet encryption.
package nkn

type ScryptConfig struct {
	Salt []byte
	N    int
	R    int
	P    int
}
