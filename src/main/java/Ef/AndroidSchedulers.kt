// RxAndroid 3 AndroidSchedulers under the short name the code uses.
package Ef

object a_2 {
    fun a(): io.reactivex.rxjava3.core.Scheduler =
        io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
}
