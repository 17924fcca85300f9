package ui

/** Marks a screen state's bottom sheet values (what TPModalBottomSheetLayout shows). */
interface SheetState
