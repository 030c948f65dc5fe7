package domain

enum class ClassType { Default }
