package app.home;

/**
 * Plain mutable holder for one post. No field is validated, so any getter may return null, and
 * likeCount stays zero until set.
 */
public class PostData {
        private String content;
        private String imageUrl;
        private String avatarUrl;
        private String author;
        private int likeCount;

        public String getAvatarUrl() {
                return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
        }

        public String getImageUrl() {
                return imageUrl;
        }

        public int getLikeCount() {
                return likeCount;
        }

        public String getAuthor() {
                return author;
        }

        public String getContent() {
                return content;
        }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
        public void setAuthor(String author) { this.author = author; }
        public void setContent(String content) { this.content = content; }
    }
