package nkn

type Subscribers struct {
	Subscribers         *StringMap
	SubscribersInTxPool *StringMap
}
