package nkn

type Subscription struct {
	Meta      string
	ExpiresAt int32
}
