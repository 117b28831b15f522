package app.rx

/** The value stream under the name the profile view models import it by (see app.subject.Subject). */
typealias Subject<T> = app.subject.Subject<T>
