/*
 * Lazily walks a file tree as a Sequence. Each iterator keeps a stack of nodes, and each node
 * hands out the entries of one directory (or a lone file) in turn. When a node returns a child
 * directory, that directory gets its own node pushed instead of being emitted at once; the
 * directory is emitted later, when its own node returns it. Because order is fixed to BOTTOM_UP,
 * every directory's contents come before the directory itself.
 */
package app.files

import java.io.File
import java.util.ArrayDeque

class FileTreeWalk(
    val root: File,
) : Sequence<File> {
    val order = FileWalkDirection.BOTTOM_UP

    override fun iterator(): Iterator<File> = FileIterator()

    abstract class Node(
        val root: File,
    ) {
        abstract fun nextFile(): File?
    }

    abstract class DirNode(
        root: File,
    ) : Node(root)

    /**
     * Returns the directory first and then lists its children once; a null or empty listing ends
     * the node after the directory itself.
     */
    inner class TopDownDirNode(
        root: File,
    ) : DirNode(root) {
        var rootVisited: Boolean = false
        var children: Array<File>? = null
        var i: Int = 0

        override fun nextFile(): File? {
            val rootDir: File = root

            if (!rootVisited) {
                rootVisited = true
                return rootDir
            }

            val childrenVal: Array<File>? = children
            if (childrenVal != null && i >= childrenVal.size) {
                return null
            }

            val arr: Array<File>? = childrenVal ?: rootDir.listFiles()
            val newChildren = arr
            if (children == null) {
                children = newChildren
                if (newChildren == null || newChildren.isEmpty()) return null
            }

            val index = i
            return children!![index].also { i = index + 1 }
        }
    }

    /**
     * Returns the children first and the directory last.
     */
    inner class BottomUpDirNode(
        root: File,
    ) : DirNode(root) {
        var visitedSelf: Boolean = false
        var children: Array<File>? = null
        var i: Int = 0
        var listFailed: Boolean = false

        override fun nextFile(): File? {
            val rootDir = root

            // A failed listing (null) is recorded so it is not retried, and the directory itself
            // is still returned.
            if (!listFailed && children == null) {
                children = rootDir.listFiles()
                if (children == null) {
                    listFailed = true // Failed to list directory contents
                }
            }

            val childrenVal = children
            if (childrenVal != null && i < childrenVal.size) {
                return childrenVal[i++]
            }

            if (!visitedSelf) {
                visitedSelf = true
                return rootDir
            }

            return null
        }
    }

    inner class FileIterator : AbstractIterator<File>() {
        /**
         * A root that is neither a directory nor a file, such as a missing path, ends the sequence
         * with no elements.
         */
        val stack: ArrayDeque<Node> = ArrayDeque<Node>().apply {
            @Suppress("DEPRECATION")
            val rootFile: File = this@FileTreeWalk.root
            if (rootFile.isDirectory) {
                push(createNode(rootFile))
            } else if (rootFile.isFile) {
                push(SingleFileNode(rootFile))
            } else {
                done()
            }
        }

        override fun computeNext() {
            var file: File? = null
            do {
                val top = stack.peek() ?: break
                file = top.nextFile()
                if (file == null) {
                    stack.pop()
                } else if (file == top.root || !file.isDirectory || stack.size >= Int.MAX_VALUE) {
                    break
                } else {
                    stack.push(createNode(file))
                }
            } while (true)

            // An empty stack leaves file null, which finishes the iteration.
            file?.let { setNext(it) } ?: done()
        }

        fun createNode(rootDir: File): DirNode {
            return when (order) {
                FileWalkDirection.TOP_DOWN -> TopDownDirNode(rootDir)
                FileWalkDirection.BOTTOM_UP -> BottomUpDirNode(rootDir)
            }
        }

        inner class SingleFileNode(
            root: File,
        ) : Node(root) {
            var visited: Boolean = false

            override fun nextFile(): File? {
                if (visited) return null

                visited = true
                return root
            }
        }
    }
}
