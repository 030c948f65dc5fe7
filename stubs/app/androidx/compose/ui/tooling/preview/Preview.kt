// Stand-in for androidx.compose.ui:ui-tooling-preview (not among the project's locked dependencies): the
// @Preview annotation, which only marks a composable for the IDE's preview pane.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class Preview
