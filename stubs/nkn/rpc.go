package nkn

import "nkn-java/stubs/transaction"

func GetBalance(address string, config RPCConfigInterface) (*Amount, error) {
	panic("not implemented")
}

func GetHeight(config RPCConfigInterface) (int32, error) {
	panic("not implemented")
}

func GetNodeState(config RPCConfigInterface) (*NodeState, error) {
	panic("not implemented")
}

func GetNonce(address string, txPool bool, config RPCConfigInterface) (int, error) {
	panic("not implemented")
}

func GetRegistrant(name string, config RPCConfigInterface) (*Registrant, error) {
	panic("not implemented")
}

func GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool, config RPCConfigInterface) (*Subscribers, error) {
	panic("not implemented")
}

func GetSubscribersCount(topic string, config RPCConfigInterface) (int, error) {
	panic("not implemented")
}

func GetSubscription(topic string, subscriber string, config RPCConfigInterface) (*Subscription, error) {
	panic("not implemented")
}

func GetWsAddr(address string, config RPCConfigInterface) (*Node, error) {
	panic("not implemented")
}

func GetWssAddr(address string, config RPCConfigInterface) (*Node, error) {
	panic("not implemented")
}

func SendRawTransaction(txn *transaction.Transaction, config RPCConfigInterface) (string, error) {
	panic("not implemented")
}
