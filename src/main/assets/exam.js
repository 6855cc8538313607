// Shared by exam.html, mock_test.html and live_exam.html (loaded from the asset base URL): shows
// the page's exam and sends the answers. The page sets examId, deviceId, version, exam and
// reportErrors (whether a failed submit is reported to the app).
var submitted = false;

document.getElementById("name").textContent = exam.name || "";
var form = document.getElementById("questions");
(exam.questions || []).forEach(function (q, n) {
  var div = document.createElement("div");
  div.className = "question";
  var p = document.createElement("p");
  p.textContent = (n + 1) + ". " + q.question;
  div.appendChild(p);
  (q.options || []).forEach(function (option, i) {
    var label = document.createElement("label");
    var input = document.createElement("input");
    input.type = "radio"; input.name = "q" + q.id; input.value = i;
    label.appendChild(input);
    label.appendChild(document.createTextNode(" " + option));
    div.appendChild(label);
  });
  form.appendChild(div);
});

// Sends the chosen answers with the access token (AndroidInterface.getAccessToken); the app is
// told "submitted" when the server took them. The app also calls this on close and on Back.
function submitExam() {
  if (submitted) { return; }
  var answers = [];
  (exam.questions || []).forEach(function (q) {
    var chosen = document.querySelector("input[name=q" + q.id + "]:checked");
    answers.push({question_id: q.id, answer: chosen ? parseInt(chosen.value) : null});
  });
  var xhr = new XMLHttpRequest();
  xhr.open("POST", exam.submit_url);
  xhr.setRequestHeader("Content-Type", "application/json");
  xhr.setRequestHeader("Authorization", "Bearer " + AndroidInterface.getAccessToken());
  xhr.setRequestHeader("X-App-Version", version);
  xhr.setRequestHeader("device-id", deviceId);
  xhr.onload = function () {
    if (xhr.status == 200) {
      submitted = true;
      AndroidInterface.sendData("submitted");
    } else {
      document.getElementById("status").textContent = "Could not submit, try again";
      if (reportErrors) { AndroidInterface.sendData("error " + xhr.status); }
    }
  };
  xhr.send(JSON.stringify({answers: answers}));
}
