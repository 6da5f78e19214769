package nkn

type Registrant struct {
	Registrant string
	ExpiresAt  int32
}
