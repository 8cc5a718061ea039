package databinding

// The adapters inflate their rows under these names, while the view holders take the bindings
// of the same layouts.
typealias ItemOfferBinding = RideItemBinding
typealias ItemProductBinding = ride.creation.databinding.SolutionItemBinding
