package transaction

type Transaction struct {
}

func (t *Transaction) GetInfo() ([]byte, error) {
	panic("not implemented")
}

func (t *Transaction) GetMessage() []byte {
	panic("not implemented")
}

func (t *Transaction) Marshal() ([]byte, error) {
	panic("not implemented")
}

func (t *Transaction) ProtoMessage() {
	panic("not implemented")
}

func (t *Transaction) Reset() {
	panic("not implemented")
}

func (t *Transaction) String() string {
	panic("not implemented")
}

func (t *Transaction) Unmarshal(buf []byte) error {
	panic("not implemented")
}

func (t *Transaction) VerifySignature() error {
	panic("not implemented")
}

func (t *Transaction) XXX_DiscardUnknown() {
	panic("not implemented")
}

func (t *Transaction) XXX_Marshal(b []byte, deterministic bool) ([]byte, error) {
	panic("not implemented")
}

func (t *Transaction) XXX_Size() int {
	panic("not implemented")
}

func (t *Transaction) XXX_Unmarshal(buf []byte) error {
	panic("not implemented")
}

const TransactionNonceLength = 32
