// Package conf stands in for the SDK's config merging: a config's zero fields are filled from its
// defaults, shared by the bound packages nkn and ncp.
package conf

import "reflect"

// Merge returns a copy of *c (of *d when c is nil) whose zero exported fields are taken from *d;
// set pointers to structs are copied and merged alike, so neither c nor d is changed.
func Merge[T any](c, d *T) *T {
	if c == nil {
		c = d
	}
	r := *c
	fill(reflect.ValueOf(&r).Elem(), reflect.ValueOf(d).Elem())
	return &r
}

func fill(r, d reflect.Value) {
	for i := range r.NumField() {
		f, g := r.Field(i), d.Field(i)
		switch {
		case !f.CanSet():
		case f.IsZero():
			f.Set(g)
		case f.Kind() == reflect.Pointer && f.Elem().Kind() == reflect.Struct && !g.IsNil():
			p := reflect.New(f.Elem().Type())
			p.Elem().Set(f.Elem())
			fill(p.Elem(), g.Elem())
			f.Set(p)
		}
	}
}
