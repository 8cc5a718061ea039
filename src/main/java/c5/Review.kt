// Play In-App Review types under the short names the code uses.
package c5

typealias c_2 = com.google.android.play.core.review.ReviewManager
typealias b_2 = com.google.android.play.core.review.ReviewInfo

object d_2 {
    fun a(context: android.content.Context): com.google.android.play.core.review.ReviewManager =
        com.google.android.play.core.review.ReviewManagerFactory.create(context)
}

// ReviewManager members under the short names the code calls
fun com.google.android.play.core.review.ReviewManager.b() = requestReviewFlow()
