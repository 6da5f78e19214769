// Registrant stands in for the SDK's owner and expiry of a registered name.
package nkn

type Registrant struct {
	Registrant string
	ExpiresAt  int32
}
