// Subscribers stands in for the SDK's subscribers of a topic, on chain and in the tx pool.
package nkn

type Subscribers struct {
	Subscribers         *StringMap
	SubscribersInTxPool *StringMap
}
