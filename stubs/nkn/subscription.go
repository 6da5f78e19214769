// Subscription stands in for the SDK's meta and expiry of one topic subscription.
package nkn

type Subscription struct {
	Meta      string
	ExpiresAt int32
}
